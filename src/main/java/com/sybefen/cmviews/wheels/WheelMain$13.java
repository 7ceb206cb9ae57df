package com.sybefen.cmviews.wheels;

class WheelMain$13
  implements OnWheelChangedListener
{
  WheelMain outer;

  @Override
  public void onChanged(WheelView view, int oldValue, int newValue)
  {
    // Updates the range only outside range mode.
    if (!this.outer.rangeMode)
      this.outer.selectedRange = this.outer.rangeList.get(newValue);
  }
}
