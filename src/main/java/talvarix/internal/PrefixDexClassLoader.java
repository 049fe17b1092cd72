/*
 * A dex class loader that reverses the usual parent-first order for chosen packages. The
 * constructor makes each prefix end with a dot, so "a.b" matches "a.b.C" but not "a.bc.C".
 * loadClass returns an already loaded class first and sends non-matching names down the normal
 * parent-first path. For matching names it tries this loader's own dex first, and only if that
 * fails does it fall back to the normal path.
 */
package talvarix.internal;

import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import dalvik.system.DexClassLoader;

class PrefixDexClassLoader extends DexClassLoader {
    private final String[] packagePrefixes;

    PrefixDexClassLoader(String pathToDx, String optimizedDir, String librarySearchPath, ClassLoader classloader,
            String[] supportedPrefixes) {
        super(pathToDx, optimizedDir, librarySearchPath, classloader);
        packagePrefixes = new String[supportedPrefixes.length];
        for (int i = 0; i < supportedPrefixes.length; i++) {
            if (supportedPrefixes[i].endsWith(".")) {
                packagePrefixes[i] = supportedPrefixes[i];
            } else {
                packagePrefixes[i] = supportedPrefixes[i] + ".";
            }
        }
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {

        Class<?> clazz = findLoadedClass(className);

        if (clazz == null) {
            boolean match = false;
            for (String prefix : packagePrefixes) {
                if (className.startsWith(prefix)) {
                    match = true;
                    break;
                }
            }

            if (!match) {
                return super.loadClass(className, resolve);
            }

            ClassNotFoundException cnfException = null;
            try {
                clazz = findClass(className);
            } catch (ClassNotFoundException e) {
                // The miss in the loader's own dex is kept so it can be attached to a later
                // failure of the fallback.
                cnfException = e;
            }

            if (clazz == null) {
                try {
                    return super.loadClass(className, resolve);
                } catch (ClassNotFoundException e) {
                    // On API 19 and above, the own-dex failure is added as a suppressed exception
                    // to the fallback's exception before it is rethrown, so both lookups show in
                    // the trace.
                    if (Build.VERSION.SDK_INT >= 19) {
                        ThrowableExtension.addSuppressed(e, cnfException);
                    }

                    throw e;
                }
            }
        }

        return clazz;
    }

}
