package com.tencent.base.os.clock;

public interface OnClockListener {
    /** @return true 继续下一次，false 停止 */
    boolean onClockArrived(Clock clock);
}
