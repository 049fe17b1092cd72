// Stand-in for the Flutter engine (io.flutter): an activity that gives its Flutter screen a splash.
package io.flutter.embedding.android;

public interface SplashScreenProvider {
    SplashScreen provideSplashScreen();
}
