// Stand-in for the maker's outsource definitions: runs an outsource call that answers through a
// Tuple and returns the answer (null when nothing answered).
package com.tencent.outsourcedef;

import com.torbenex.Tuple;

public class OutsourceHelper {
  public interface Call<T> {
    Object run(Tuple<T> result);
  }

  public static <T> T call(Call<T> c) {
    Tuple<T> result = new Tuple<>();
    c.run(result);
    return result.value;
  }

  public static <T> T invoke(Call<T> c) {
    return call(c);
  }

  public static <T> T get(Call<T> c) {
    return call(c);
  }
}
