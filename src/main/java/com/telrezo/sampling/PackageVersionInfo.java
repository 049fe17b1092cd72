/*
 * Plain holder of a package's version name and version code.
 */
package com.telrezo.sampling;

public final class PackageVersionInfo {
    public String versionName;
    public int versionCode;
}
