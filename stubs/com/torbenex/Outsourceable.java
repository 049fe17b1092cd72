// Stand-in for the maker's outsource library: marker of every interface published through OutsourceMgr.
package com.torbenex;

public interface Outsourceable {
}
