/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.tencent.now.app.mainpage.widget.homepage;

public interface IHomeFragmentListener {}
