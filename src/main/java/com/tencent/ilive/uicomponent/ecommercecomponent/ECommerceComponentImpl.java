/*
 * Drives a live-room shop entry icon and a product recommendation bubble. onCreate inflates the
 * entry icon from its stub, and a click on the icon sends a click report through the adapter and
 * opens a half-height web dialog on url. bindView inflates the bubble and keeps its child views.
 * showCommodity fills those views with prices, name and image, shows the bubble and notifies every
 * bubble listener; hide hides it and notifies them again. The adapter, url and context are read
 * only when a click happens, and bindView must run before showCommodity or hide.
 */
package com.tencent.ilive.uicomponent.ecommercecomponent;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceAdapter;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceComponent;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.RecommendBubbleListener;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.CommodityBean;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;

import java.util.HashSet;
import java.util.Set;

public class ECommerceComponentImpl extends UIBaseComponent implements ECommerceComponent {

  public static final String TAG = "ECommerceComponentImpl";

  /**
   * Must be set before the shop entry is clicked, because the click handler calls it without a
   * null check.
   */
  public ECommerceAdapter adapter;
  public Context context;
  public View rootView;
  public ImageView goodsPic;
  public TextView goodsName, goodsPrice, discountPrice;
  public String roomId = "";
  public String url = "";
  public int bubbleMode = 0;
  /**
   * A HashSet, so adding the same listener twice keeps one entry, and listeners are not notified
   * in the order they were added.
   */
  public Set<RecommendBubbleListener> bubbleListeners = new HashSet<>();

  /**
   * Returns null, as does getViewModel. This component builds its views from stubs in onCreate and
   * bindView.
   */
  @Override
  public UIView getView() {
    return null;
  }

  @Override
  public void onActivityCreate(LifecycleOwner activity) {
    super.onActivityCreate(activity);
  }

  @Override
  public void onActivityStart(LifecycleOwner activity) {
    super.onActivityStart(activity);
  }

  @Override
  public void onActivityResume(LifecycleOwner activity) {
    super.onActivityResume(activity);
  }

  @Override
  public void onActivityPause(LifecycleOwner activity) {
    super.onActivityPause(activity);
  }

  @Override
  public void onActivityStop(LifecycleOwner activity) {
    super.onActivityStop(activity);
  }

  @Override
  public void onActivityDestroy(LifecycleOwner activity) {
    super.onActivityDestroy(activity);
  }

  @Override
  public void onLifecycleChanged(LifecycleOwner component, Lifecycle.Event event) {
    super.onLifecycleChanged(component, event);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public UIViewModel getViewModel() {
    return null;
  }

  @Override
  public void initLayout(int id, int width, int height, int viewGroupId) {
    super.initLayout(id, width, height, viewGroupId);
  }

  @Override
  public void onCreate(View view) {
    super.onCreate(view);
    // Kept for the bubble's click handler in bindView, so onCreate must run before the bubble is
    // clicked.
    context = view.getContext();
    ViewStub vs;
    // The view passed in must be a ViewStub, or this cast throws.
    vs = (ViewStub) view;
    vs.setLayoutResource(R.layout.commodity_icon);
    // Inflating replaces the stub in the hierarchy, so the listener is set on the inflated entry
    // view.
    vs.inflate().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        adapter.getDataReport().newTask()
            .setPage("room_page")
            .setPageDesc("直播间")
            .setModule("shop")
            .setModuleDesc("电商入口")
            .setActType("click")
            .setActTypeDesc("电商入口点击")
            .send();
        getLog().i(TAG, "点击了商城入口");
        Bundle extral = new Bundle();
        extral.putInt("width", -1);
        // Divides before multiplying, giving two thirds of the screen height: 1920 gives 640*2 =
        // 1280, and 1000 gives 333*2 = 666.
        extral.putInt("height", (UIUtil.getScreenHeight(view.getContext()) / 3) * 2);
        extral.putBoolean("showTitleBar", false);
        // url is read at click time, so a later setUrl applies to the next click.
        extral.putString("url", url);
        HalfSizeWebviewDialog dialog = new HalfSizeWebviewDialog();
        dialog.setArguments(extral);
        // The view's context must be a FragmentActivity. The dialog is shown through its
        // getFragmentManager with an empty tag.
        dialog.show(((FragmentActivity) view.getContext()).getFragmentManager(), "");
      }
    });
  }

  @Override
  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  @Override
  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public void setAdapter(ECommerceAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void showCommodity(CommodityBean commodityBean) {
    // Both prices are divided by 100 and printed with two decimals, so 1999 becomes "19.99".
    // String.format uses the default locale, so the separator may be a comma, and then
    // shrinkDecimal finds no dot to shrink.
    String formattedSpecialPrice = formatPrice(commodityBean.price / 100.0);
    String formattedOriginPrice = formatPrice(commodityBean.discountPrice / 100.0);
    // With no discount, only price is shown, in the large discountPrice field, and the
    // struck-through goodsPrice field is hidden. Otherwise discountPrice fills the large field and
    // price goes, struck through, into goodsPrice.
    if (commodityBean.discountPrice == 0.0) {
      SpannableString shrinkDecimalPart = shrinkDecimal("\uffe5" + formattedSpecialPrice);
      discountPrice.setText(shrinkDecimalPart);
      goodsPrice.setVisibility(View.GONE);
    } else {
      SpannableString shrinkDecimalPart = shrinkDecimal("\uffe5" + formattedOriginPrice);
      discountPrice.setText(shrinkDecimalPart);
      goodsPrice.setText(formattedSpecialPrice);
      goodsPrice.setVisibility(View.VISIBLE);
    }
    goodsName.setText(commodityBean.name);
    // The base component's image loader puts the picture into goodsPic.
    getImageLoader().displayImage(commodityBean.imageUrl, goodsPic);
    rootView.setVisibility(View.VISIBLE);
    // Listeners get onBubbleShow on every call, even when the bubble was already showing.
    notifyBubbleListeners(View.VISIBLE);
  }

  /**
   * Any value other than VISIBLE counts as hidden, so INVISIBLE also calls onBubbleHide.
   */
  private void notifyBubbleListeners(int vis) {
    if (vis == View.VISIBLE) {
      for (RecommendBubbleListener l : bubbleListeners) {
        l.onBubbleShow();
      }
    } else {
      for (RecommendBubbleListener l : bubbleListeners) {
        l.onBubbleHide();
      }
    }
  }

  @Override
  public void addBubbleListener(RecommendBubbleListener listener) {
    bubbleListeners.add(listener);
  }

  @Override
  public void setBubbleMode(int mode) {
    bubbleMode = mode;
  }

  @Override
  public void hide() {
    // rootView is set by bindView, which must have run first.
    rootView.setVisibility(View.GONE);
    notifyBubbleListeners(View.GONE);
  }

  @Override
  public void bindView(ViewStub stub) {
    stub.setLayoutResource(R.layout.layout_commodity_rcmd);
    // The inflated layout replaces the stub, and all child views are looked up from it.
    rootView = stub.inflate();
    goodsPic = rootView.findViewById(R.id.goods_pic);
    goodsName = rootView.findViewById(R.id.goods_name);
    goodsPrice = rootView.findViewById(R.id.goods_price);
    discountPrice = rootView.findViewById(R.id.goods_price_width_discount);
    // Strike-through is added to the paint flags already set.
    goodsPrice.getPaint().setFlags(goodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Bundle extral = new Bundle();
        extral.putInt("width", -1);
        // Uses the context saved by onCreate, so the dialog height and the FragmentActivity cast
        // depend on that call.
        extral.putInt("height", (UIUtil.getScreenHeight(context) / 3) * 2);
        extral.putBoolean("showTitleBar", false);
        extral.putString("url", url);
        HalfSizeWebviewDialog dialog = new HalfSizeWebviewDialog();
        dialog.setArguments(extral);
        dialog.show(((FragmentActivity) context).getFragmentManager(), "");
      }
    });
  }

  /**
   * Shrinks the text from the first "." to the end to 0.6 of normal size. For a one-character
   * prefix plus "19.99", the span covers indices 3 to 6, which is ".99". A string without a dot
   * comes back unstyled.
   */
  private SpannableString shrinkDecimal(String origin) {
    SpannableString spannableString = new SpannableString(origin);
    if (origin.contains(".")) {
      spannableString.setSpan(new RelativeSizeSpan(0.6f),
          origin.indexOf("."),
          origin.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spannableString;
  }

  private String formatPrice(double originPrice) {
    return String.format("%.2f", originPrice);
  }


}
