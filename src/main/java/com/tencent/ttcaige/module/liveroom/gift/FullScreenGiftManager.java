/*
 * Overlays full-screen gift effects on the current activity's window, driven by a lifecycle this
 * object owns. show() creates a fresh LifecycleRegistry in CREATED state, inflates the container,
 * wires the luxury and combo gift modules to that container, the registry and the shared static
 * event object, then adds the container to the decor view. destroy() moves the registry to
 * DESTROYED, tears down both modules and removes the container. destroy() reads the registry and
 * both modules, so it needs an earlier show() that got past its activity check.
 */
package com.tencent.ttcaige.module.liveroom.gift;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.tencent.ilive.base.BizModuleEvent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.uifactory.UIFactory;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.melonteam.util.app.Global;
import com.tencent.ttcaige.R;
import com.tencent.ttcaige.TTApplication;

/**
 * 全屏礼物效果。独立的lifecycle
 */
public class FullScreenGiftManager implements LifecycleOwner {

  /**
   * Inflated in show(); it is the root view of both gift modules and is added to the activity's
   * decor view.
   */
  public ViewGroup giftContainer; // 礼物效果的UI容器

  /**
   * Replaced on every show(); getLifecycle() returns it, so it is null until the first show().
   */
  public LifecycleRegistry lifecycleRegistry;

  public CGComboGiftModule comboGiftModule;
  public CGLuxuryGiftModule luxuryGiftModule;

  /**
   * Set after a full initModules run. Later runs return at once until destroy() clears it.
   */
  public boolean initialized;

  public void show() {
    // With no current activity nothing is built or attached, and the fields keep whatever values
    // they had.
    if (TTApplication.currentActivity == null) return;
    // A new registry is made on every call, but initModules() returns early while initialized is
    // true, so modules from an earlier run stay observers of the older registry until destroy().
    lifecycleRegistry = new LifecycleRegistry(this);
    lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    // Inflated with no parent and not attached, so it gets its layout params only in
    // attachToWindow(); the cast needs the layout's root to be a FrameLayout.
    giftContainer = (FrameLayout) LayoutInflater.from(TTApplication.currentActivity).inflate(R.layout.dialog_fullscreen_alpha_gift,null,false);
    // Modules are built before the container is attached, so their root view is set before it
    // becomes visible.
    initModules();
    attachToWindow();
  }

  public void destroy() {
    // Moving to DESTROYED first lets the registry send the down events to both modules while they
    // are still observers.
    lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    luxuryGiftModule.onDestroy();
    comboGiftModule.onDestroy();
    // bizModuleEvent is static, so clearing it affects every user of that shared object.
    bizModuleEvent.clear();
    getLifecycle().removeObserver(luxuryGiftModule);
    getLifecycle().removeObserver(comboGiftModule);
    // Cleared so the next show() builds the modules again instead of returning early.
    initialized = false;
    detachFromWindow();
  }

  private void attachToWindow() {
    final Activity activity = TTApplication.currentActivity;
    // The decor view's concrete type decides which layout params fit it; both supported cases fill
    // the parent and center the container.
    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
    ViewGroup.MarginLayoutParams layoutParams = null;
    if (decorView instanceof FrameLayout) {
      layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
    } else if (decorView instanceof RelativeLayout) {
      layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
    }


    // For any other parent type the params stay null and addView falls back to default params.
    if (layoutParams != null) {
      decorView.addView(giftContainer, layoutParams);
    } else {
      decorView.addView(giftContainer);
    }
  }

  /**
   * Removes the container from the parent it was added to. If no activity is current, the
   * container stays where it is.
   */
  private void detachFromWindow() {
    final Activity activity = TTApplication.currentActivity;
    if (activity == null) return;
    if (giftContainer != null) {
      // Uses the container's real parent rather than looking up the decor view again, so it works
      // wherever the container was added.
      ViewGroup decorView = (ViewGroup) giftContainer.getParent();
      if (decorView != null) decorView.removeView(giftContainer);
    }
  }

  private void initModules() {
    if (initialized) return;
    UIFactory uiFactory = new UIFactory();
    // The UI factory follows this object's lifecycle, not the activity's.
    uiFactory.attach(getLifecycle());
    bizModuleEvent.bindLifecycleOwner(this);

    RoomBizContext bizContext = new RoomBizContext();
    // Both modules share this context, which holds the live info the room service reports at the
    // moment of init.
    bizContext.liveInfo = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class).getLiveInfo();

    // 豪华礼物
    luxuryGiftModule = new CGLuxuryGiftModule();
    luxuryGiftModule.setRootView(giftContainer);
    luxuryGiftModule.setBizContext(bizContext);
    luxuryGiftModule.setUiFactory(uiFactory);
    luxuryGiftModule.setEvent(bizModuleEvent);
    // Each module is registered as an observer before onCreate and onEnterRoom run, so later state
    // changes reach it.
    getLifecycle().addObserver(luxuryGiftModule);
    luxuryGiftModule.onCreate(Global.getContext());
    luxuryGiftModule.onEnterRoom();

    // 连击礼物
    comboGiftModule = new CGComboGiftModule();
    comboGiftModule.setRootView(giftContainer);
    comboGiftModule.setBizContext(bizContext);
    comboGiftModule.setUiFactory(uiFactory);
    comboGiftModule.setEvent(bizModuleEvent);
    getLifecycle().addObserver(comboGiftModule);
    comboGiftModule.onCreate(Global.getContext());
    comboGiftModule.onEnterRoom();

    initialized = true;
  }

  /**
   * Static, so every instance and both modules share one event object; destroy() clears it for all
   * of them.
   */
  public static BizModuleEvent bizModuleEvent = new BizModuleEvent();

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    // Null until show() has run.
    return lifecycleRegistry;
  }
}
