/*
 * Outer contract of the shop component. A host uses it to configure the adapter and web page, bind
 * the product bubble to a stub, and show, hide and watch that bubble.
 */
package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

import android.view.ViewStub;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.CommodityBean;

public interface ECommerceComponent extends UIOuter {

  void setRoomId(String roomId);

  void setAdapter(ECommerceAdapter adapter);

  void setUrl(String url);

  void showCommodity(CommodityBean commodityBean);

  void addBubbleListener(RecommendBubbleListener listener);

  void setBubbleMode(int mode);

  void hide();

  void bindView(ViewStub stub);
}
