// Stand-in for the maker's outsource library: a pair of values.
package com.torbenex;

public class TupleTwo<A, B> {
  public final A a;
  public final B b;

  public TupleTwo(A a, B b) {
    this.a = a;
    this.b = b;
  }
}
