/*
 * Builds UI components from registered creators and tracks them for teardown. A static registry of
 * UICreateProcessor objects, keyed by component class, is filled once at class load and can be
 * extended through init. Each factory instance is attached to a Lifecycle, then hands out
 * ComponentsBuilder objects that share its roots list. build asks the matching processor for a new
 * component, wires lifecycle, root view and a service adapter into it and records it, and destroy
 * later calls onDestroy on every recorded component.
 */
package com.tencent.ilive.uifactory;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;
import com.tencent.ilive.focuscomponent_interface.FocusComponent;
import com.tencent.ilive.operatemorecomponent.OperateMoreComponent;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListComponent;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuComponent;
import com.tencent.ilive.uicomponent.GiftPanelComponent;
import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.UIRoot;
import com.tencent.ilive.uicomponent.anchorinfocomponent_interface.AnchorInfoComponent;
import com.tencent.ilive.uicomponent.chatcomponent_interface.ChatComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponent;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceComponent;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.roomaudienceui.RoomAudienceUI;
import com.tencent.ilive.uifactory.accompanycomponent.AccompanyCreateProcessor;
import com.tencent.ilive.uifactory.anchorinfocomponent.AnchorInfoCreateProcessor;
import com.tencent.ilive.uifactory.chatcomponent.ChatCreateProcessor;
import com.tencent.ilive.uifactory.combogiftcomponent.ComboGiftCreateProcessor;
import com.tencent.ilive.uifactory.countdowncomponent.CountDownProcessor;
import com.tencent.ilive.uifactory.ecommercecomonent.ECommerceProcessor;
import com.tencent.ilive.uifactory.facefiltercomponent.FaceFilterProcessor;
import com.tencent.ilive.uifactory.floatheartcomponent.FloatHeartCreateProcessor;
import com.tencent.ilive.uifactory.focuscomponent.FocusCreateProcessor;
import com.tencent.ilive.uifactory.giftpanelcomponent.GiftPanelCreateProcessor;
import com.tencent.ilive.uifactory.inputcomponent.InputCreateProcessor;
import com.tencent.ilive.uifactory.luxurygiftcomponent.LuxuryGiftCreateProcessor;
import com.tencent.ilive.uifactory.minicardcomponent.MiniCardCreateProcessor;
import com.tencent.ilive.uifactory.operatemorecomponent.OperateMoreProcessor;
import com.tencent.ilive.uifactory.roomadmincomponent.RoomAdminProcessor;
import com.tencent.ilive.uifactory.roomaudiencecomponent.RoomAudienceCreateProcessor;
import com.tencent.ilive.uifactory.sharecomponent.ShareProcessor;
import com.tencent.ilive.uifactory.supervisionhistorycomponent.SupervisionHistoryProcessor;
import com.tencent.ilive.uifactory.supervisionmenucomponent.SupervisionMenuProcessor;

import java.util.ArrayList;
import java.util.List;

public class UIFactory {

    /**
     * Shared by every factory instance and every builder; build reads it through getConfig, so
     * entries merged by init apply to components built afterwards, even by factories created
     * earlier.
     */
    public static UIConfig sUIConfig = new UIConfig();

    /**
     * Created by attach and handed by reference to each builder, so the components a builder makes
     * land in this list. It is null until attach runs, and build then fails and returns null.
     */
    public List<UIRoot> roots;
    /**
     * Passed to each new component; it is null before attach and after destroy, and each builder
     * keeps the value it was created with.
     */
    public Lifecycle lifecycle;

    static {
        //注册各组件的创建器
        sUIConfig.register(AnchorInfoComponent.class, new AnchorInfoCreateProcessor());
        // Keys are matched exactly in build through HashMap.get, so a component is found only when
        // the builder gets the very class registered here, not a subtype or supertype.
        sUIConfig.register(MiniCardComponent.class, new MiniCardCreateProcessor());
        sUIConfig.register(ChatComponent.class, new ChatCreateProcessor());
        sUIConfig.register(GiftPanelComponent.class, new GiftPanelCreateProcessor());
        sUIConfig.register(RoomAudienceUI.class, new RoomAudienceCreateProcessor());
        sUIConfig.register(OperateMoreComponent.class, new OperateMoreProcessor());
        sUIConfig.register(InputComponent.class, new InputCreateProcessor());
        sUIConfig.register(ShareComponent.class, new ShareProcessor());
        sUIConfig.register(ComboGiftComponent.class, new ComboGiftCreateProcessor());
        sUIConfig.register(FaceFilterPanelComponent.class, new FaceFilterProcessor());
        sUIConfig.register(ECommerceComponent.class, new ECommerceProcessor());
        sUIConfig.register(FloatHeartComponent.class, new FloatHeartCreateProcessor());
        sUIConfig.register(LuxuryGiftComponent.class, new LuxuryGiftCreateProcessor());
        sUIConfig.register(CountDownComponent.class, new CountDownProcessor());
        sUIConfig.register(RoomAdminListComponent.class, new RoomAdminProcessor());
        sUIConfig.register(SupervisionHistoryComponent.class, new SupervisionHistoryProcessor());
        sUIConfig.register(AccompanyComponent.class, new AccompanyCreateProcessor());
        sUIConfig.register(SupervisionMenuComponent.class, new SupervisionMenuProcessor());
        sUIConfig.register(FocusComponent.class, new FocusCreateProcessor());

    }

    /**
     * The Context is not used. Entries in uiconfig overwrite the built-in ones for the same class,
     * because merge uses putAll; registering ChatComponent again, for example, swaps its creator
     * for all later builds.
     */
    public static void init(Context contex, UIConfig uiconfig) {
        sUIConfig.merge(uiconfig);
    }

    public static UIConfig getConfig() {
        return sUIConfig;
    }

    /**
     * Returns the same shared instance as getConfig, so it includes whatever init merged in.
     */
    public static UIConfig getDefaultConfig() {
        return sUIConfig;
    }

    /**
     * Must run before destroy or build, since it supplies the lifecycle and a fresh roots list.
     * Calling it again replaces the list, so components recorded in the old list are no longer
     * reached by destroy.
     */
    public void attach(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.roots = new ArrayList<>();
    }

    /**
     * Calls onDestroy on each recorded component in build order, then empties the shared list.
     * Builders created before this still hold that list and their old lifecycle, so anything they
     * build afterwards is recorded again.
     */
    public void destroy() {
        for (UIRoot root : roots) {
            root.onDestroy();
        }
        roots.clear();
        lifecycle = null;
    }

    /**
     * Each call makes an independent builder bound to the current lifecycle and roots; the four
     * methods below are plain aliases of this one.
     */
    public ComponentsBuilder newBuilder(Class<? extends UIOuter> clazz) {
        return new ComponentsBuilder(clazz, lifecycle, roots);
    }

    public ComponentsBuilder createBuilder(Class<? extends UIOuter> clazz) {
        return newBuilder(clazz);
    }

    public ComponentsBuilder createComponent(Class<? extends UIOuter> clazz) {
        return newBuilder(clazz);
    }

    public ComponentsBuilder getComponent(Class<? extends UIOuter> clazz) {
        return newBuilder(clazz);
    }

    public ComponentsBuilder getUIComponent(Class<? extends UIOuter> clazz) {
        return newBuilder(clazz);
    }

    /**
     * 组件工厂， 创建一个组件
     */
    public static class ComponentsBuilder {
        public Class componentClass;
        public Lifecycle lifecycle;
        public List<UIRoot> roots;
        /**
         * Stays null unless setRootView or setParentView is called, and build passes it on as it
         * is.
         */
        public View rootView;

        public ComponentsBuilder(Class componentClass, Lifecycle lifecycle, List<UIRoot> roots) {
            this.componentClass = componentClass;
            this.lifecycle = lifecycle;
            this.roots = roots;
        }

        public ComponentsBuilder setRootView(View view) {
            this.rootView = view;
            return this;
        }

        public ComponentsBuilder setParentView(View view) {
            return setRootView(view);
        }

        /**
         * Every call creates a new component through the processor and records it, so building
         * twice yields two separate components. It returns null when no processor is registered
         * for componentClass or when any step throws.
         */
        public <T extends UIOuter> T build() {
            try {
                UICreateProcessor processor = UIFactory.getConfig().getProcessors().get(componentClass);
                if (processor != null) {
                    // The processor must return a UIBaseComponent; anything else throws
                    // ClassCastException, which the catch turns into a null result. The cast to T
                    // is unchecked, so a wrong T fails only at the caller.
                    UIBaseComponent component = (UIBaseComponent) processor.create();
                    component.setLifecycle(lifecycle);
                    component.setRootView(rootView);
                    // The adapter looks services up from the room engine on each getter call
                    // rather than at build time, so the engine must be available whenever the
                    // component asks for them.
                    component.setAdapter(new UIBaseAdapter() {
                        @Override
                        public LogInterface getLogger() {
                            return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
                        }

                        @Override
                        public HttpInterface getHttp() {
                            return BizEngineMgr.getInstance().getRoomEngine().getService(HttpInterface.class);
                        }

                        @Override
                        public ImageLoaderInterface getImageLoader() {
                            return BizEngineMgr.getInstance().getRoomEngine().getService(ImageLoaderInterface.class);
                        }
                    });
                    // A component is recorded only after its wiring succeeds, so one whose setup
                    // threw is never passed to destroy.
                    roots.add(component);
                    return (T) component;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
