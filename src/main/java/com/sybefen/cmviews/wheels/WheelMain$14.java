package com.sybefen.cmviews.wheels;

import java.util.ArrayList;

class WheelMain$14
  implements OnWheelChangedListener
{
  int lastYear;
  int lastMonth;
  WheelMain outer;

  @Override
  public void onChanged(WheelView view, int oldValue, int newValue)
  {
    int i = 1;
    if (this.outer.rangeMode)
    {
      // The year is the wheel index plus baseYear.
      this.outer.selectedRange.year = (newValue + this.outer.baseYear);
      ArrayList<String> list = new ArrayList<String>();
      // Within lastYear the months stop at lastMonth; any other year gets all 12 months.
      if (this.outer.selectedRange.year == this.lastYear)
      {
        if (this.lastMonth > 0)
        {
          if (this.outer.selectedRange.year == this.outer.baseYear)
          {
            for (int j = this.outer.baseYear; j <= this.lastMonth; j++)
            {
              list.add(String.valueOf(j) + "月");
            }
          }
          else
          {
            for (; i <= this.lastMonth; i++)
            {
              list.add(String.valueOf(i) + "月");
            }
          }
        }
        else
        {
          // With no lastMonth, only "1月" is offered.
          for (int k = 1; k <= 1; k++)
          {
            list.add(String.valueOf(k) + "月");
          }
        }
        this.outer.monthWheel.setAdapter(new ArrayWheelAdapter<String>(list.toArray(new String[0]), 2));
      }
      else
      {
        for (; i <= 12; i++)
        {
          list.add(String.valueOf(i) + "月");
        }
        this.outer.monthWheel.setAdapter(new ArrayWheelAdapter<String>(list.toArray(new String[0]), 2));
      }
    }
  }
}
