/*
 * Returns a new room admin list component on each call, with no adapter or service wiring
 * attached.
 */
package com.tencent.ilive.uifactory.roomadmincomponent;

import com.tencent.ilive.roomadminlistcomponent.RoomAdminListComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class RoomAdminProcessor implements UICreateProcessor {

  @Override
  public Object create() {
    return new RoomAdminListComponentImpl();
  }
}
