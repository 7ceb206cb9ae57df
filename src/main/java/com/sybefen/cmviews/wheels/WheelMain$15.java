package com.sybefen.cmviews.wheels;

class WheelMain$15
  implements OnWheelChangedListener
{
  WheelMain outer;

  @Override
  public void onChanged(WheelView view, int oldValue, int newValue)
  {
    if (this.outer.rangeMode)
    {
      String str = view.getAdapter().getItem(newValue);
      // Drops the last character, the "月" suffix, before parsing; for example, "11月" gives 11.
      int i = Integer.parseInt(str.substring(0, -1 + str.length()));
      this.outer.selectedRange.month = i;
    }
  }
}
