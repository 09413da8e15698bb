/*
 * Shows recommended goods in the live room and keeps that display in step with server pushes.
 * onCreate looks up the e-commerce service and builds the goods component only when the room has
 * goods. The push listener then shows or hides the commodity as recommend and cancel actions
 * arrive. On entering the room, the room id and url go to the component, and one query applies the
 * current state. The bubble callbacks post visibility events, and the push listener is removed in
 * onDestroy.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.R;
import com.tencent.ilive.base.BizModuleBaseAdapter;
import com.tencent.ilive.base.BizModuleContext;
import com.tencent.ilive.base.BizModuleEvent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.events.ECommerceBubbleVisibilityEvent;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceComponent;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.RecommendBubbleListener;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.CommodityBean;
import com.tencent.ilive.uifactory.UIFactory;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.ecommerceservice_interface.model.GoodOnsaleBean;
import com.tencent.ilivesdk.ecommerceservice_interface.model.ShopGoodsInfoBean;

public class ECommerceModule extends BaseBizModule {
    public final static String TAG = "ECommerceModule";

    public final static int ACTION_CANCEL = 0;//关闭推荐商品窗口
    public final static int ACTION_RECOMMEND = 1;//开启推荐商品窗口

    /**
     * Obtained in onCreate. setupComponent, onEnterRoom and onDestroy use it without a null check,
     * so onCreate must run first.
     */
    public ECommerceServiceInterface serviceInterface;
    /**
     * Stays null when the room has no goods at creation. The push listener and onEnterRoom check
     * for that.
     */
    public ECommerceComponent commerceComponent;

    public ECommerceServiceInterface.GoodsPushListener goodsPushListener = new ECommerceServiceInterface.GoodsPushListener() {
        @Override
        public void onTotalChanged(long changeNum) {
            getLogger().info(TAG,String.format("onPushGoodsNumber num = %d",changeNum));
        }

        @Override
        public void onGoodsOnsale(GoodOnsaleBean bean) {
            // The pushed type is narrowed to int and matched against the two action codes. Any
            // other value is ignored.
            int type = (int)bean.type;
            switch (type){
                case ACTION_CANCEL:{
                    getLogger().info(TAG,"onPushGoodsRecommend cancel");
                    if(commerceComponent != null){
                        commerceComponent.hide();
                    }
                    break;
                }
                case ACTION_RECOMMEND:{
                    getLogger().info(TAG,"onPushGoodsRecommend recommend");
                    if(commerceComponent != null){
                        // toCommodity maps the pushed goods into the component's model, and passes
                        // null on when the push carries no goods.
                        commerceComponent.showCommodity(toCommodity(bean.shopGoods));
                    }
                    break;
                }
            }
        }
    };

    private void setupComponent(){
        // The base onCreate runs here with the context that onCreate stored, because onCreate does
        // not call it itself. Base setup therefore happens only when the room has goods.
        super.onCreate(context);
        // The component is built into the commodity slot and then bound to the recommend-goods
        // stub. The push listener is registered only after the component exists.
        commerceComponent = (ECommerceComponent) getUiFactory().createComponent(ECommerceComponent.class).setParentView(getRootView().findViewById(R.id.operate_commodity_slot)).build();
        commerceComponent.bindView((ViewStub) getRootView().findViewById(R.id.recommend_goods));
        serviceInterface.addGoodsPushListener(goodsPushListener);
        commerceComponent.addBubbleListener(new RecommendBubbleListener() {
            @Override
            public void onBubbleShow() {
                getLogger().info(TAG, "ecommerce bubble show");
                // A bubble show or hide is republished as a visibility event carrying true or
                // false, for other modules to observe.
                ECommerceBubbleVisibilityEvent event = new ECommerceBubbleVisibilityEvent(true);
                getEvent().post(event);
            }

            @Override
            public void onBubbleHide() {
                getLogger().info(TAG, "ecommerce bubble hide");
                ECommerceBubbleVisibilityEvent event = new ECommerceBubbleVisibilityEvent(false);
                getEvent().post(event);
            }
        });
    }

    @Override
    public void onCreate(Context activity) {
        // The context is stored directly because the base onCreate is deferred to setupComponent.
        this.context = activity;
        serviceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(ECommerceServiceInterface.class);//获取进房间就有的service
        // With zero goods nothing is built and no push listener is added, so onEnterRoom later
        // returns early.
        if(serviceInterface.getGoodsNum() > 0){
            //开始构建ui
            setupComponent();
        }
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        // No component means the room had no goods at creation, so there is nothing to configure
        // or query.
        if(commerceComponent == null){
            return;
        }
        commerceComponent.setRoomId(String.valueOf(getRoomBizContext().getLiveRoomInfo().roomId));
        commerceComponent.setUrl(getRoomBizContext().getLiveRoomInfo().url);
        // One query fetches the current bubble mode and on-sale item, and applies them the same
        // way a push would.
        serviceInterface.queryViewerInfo(new ECommerceServiceInterface.ECommerceServiceCallBack() {

            @Override
            public void onTotal(long total) {
            }

            @Override
            public void onViewerInfo(long num, String text, GoodOnsaleBean bean) {
                // num selects the bubble display mode
                commerceComponent.setBubbleMode((int)num);
                // The bubble mode is applied before this check, so it is set even when nothing is
                // on sale. A null bean leaves the commodity display unchanged.
                if(bean == null){
                    return;
                }
                if(bean.type == ACTION_RECOMMEND){
                    commerceComponent.showCommodity(toCommodity(bean.shopGoods));
                }else if (bean.type == ACTION_CANCEL){
                    commerceComponent.hide();
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errorCode, String errorMsg) {
                getLogger().info(TAG,String.format("getCurrnetGoodsInfo onError isTimeOut=%b, errCode=%d, errMsg=%s", isTimeOut, errorCode, errorMsg));
            }
        });
    }

    /**
     * This override and the plain overrides after it only forward to BaseBizModule and add no
     * behaviour.
     */
    @Override
    public UIFactory getUiFactory() {
        return super.getUiFactory();
    }

    @Override
    public HttpInterface getHttpInterface() {
        return super.getHttpInterface();
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        return super.getImageLoader();
    }

    @Override
    public <T extends BizModuleContext> T getBizContext() {
        return super.getBizContext();
    }

    @Override
    public RoomBizContext getRoomBizContext() {
        return super.getRoomBizContext();
    }

    @Override
    public void onActivityCreate(LifecycleOwner owner) {
        super.onActivityCreate(owner);
    }

    @Override
    public void onActivityDestroy(LifecycleOwner owner) {
        super.onActivityDestroy(owner);
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        super.onActivityPause(owner);
    }

    @Override
    public void onActivityResume(LifecycleOwner owner) {
        super.onActivityResume(owner);
    }

    @Override
    public void onActivityStart(LifecycleOwner owner) {
        super.onActivityStart(owner);
    }

    @Override
    public void onActivityStop(LifecycleOwner owner) {
        super.onActivityStop(owner);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal runs even when setupComponent never added the listener.
        serviceInterface.removeGoodsPushListener(goodsPushListener);
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        super.onLifecycleChanged(owner, event);
    }

    @Override
    public ViewGroup getRootView() {
        return super.getRootView();
    }

    @Override
    public BizModuleEvent getEvent() {
        return super.getEvent();
    }

    @Override
    public LogInterface getLogger() {
        return super.getLogger();
    }

    @Override
    public void setRootView(ViewGroup group) {
        super.setRootView(group);
    }

    @Override
    public void setBaseAdapter(BizModuleBaseAdapter adapter) {
        super.setBaseAdapter(adapter);
    }

    @Override
    public void setUiFactory(UIFactory factory) {
        super.setUiFactory(factory);
    }

    @Override
    public void setEvent(BizModuleEvent event) {
        super.setEvent(event);
    }

    @Override
    public <T extends BizModuleContext> void setBizContext(T bizContext) {
        super.setBizContext(bizContext);
    }

    /**
     * Copies the service goods fields one to one into the UI model, renaming image to imageUrl,
     * url to detailUrl, sales to salesCount, quantity to stock and state to status. A null input
     * gives null.
     */
    private CommodityBean toCommodity(ShopGoodsInfoBean info){
        if(info == null){
            return null;
        }
        CommodityBean shopGoods = new CommodityBean();
        shopGoods.goodsId = info.id;
        shopGoods.name = info.name;
        shopGoods.price = info.price;
        shopGoods.imageUrl = info.image;
        shopGoods.detailUrl = info.url;
        shopGoods.salesCount = info.sales;
        shopGoods.stock = info.quantity;
        shopGoods.status = info.state;
        shopGoods.jumpUrl = info.jumpUrl;
        return shopGoods;
    }
}
