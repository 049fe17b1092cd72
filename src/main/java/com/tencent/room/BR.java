package com.tencent.room;

/**
 * The ids of the bindable properties and variables of this module's layouts, as DataBinderMapperImpl's id
 * table names them (0 is every property). The generated bindings name them by their one-letter ids, the view
 * models by their property names: a = _all, b = secondDesc ("desc2"), c = numdata (the rank views' view model),
 * d = redpacketshare (the red packet view model), e = title, f = firstDesc ("desc").
 */
public class BR {
    public static final int _all = 0;
    public static final int a = _all;
    public static final int desc2 = 30;
    public static final int secondDesc = desc2;
    public static final int b = desc2;
    public static final int numdata = 31;
    public static final int c = numdata;
    public static final int redpacketshare = 32;
    public static final int d = redpacketshare;
    public static final int title = 33;
    public static final int e = title;
    public static final int desc = 34;
    public static final int firstDesc = desc;
    public static final int f = desc;
}
