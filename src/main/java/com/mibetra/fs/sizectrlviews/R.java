package com.mibetra.fs.sizectrlviews;

public final class R
{
  public static final class attr
  {
    public static final int allowControl = 2130772083;
  }

  public static final class styleable
  {
    public static final int[] SizeController = { 2130772083 };
    public static final int SizeController_allowControl = 0;
  }
}
