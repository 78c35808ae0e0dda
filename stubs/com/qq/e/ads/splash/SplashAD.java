// Stand-in for the GDT ad service's splash ad: only the type, which GDTUtil declares and never uses.
package com.qq.e.ads.splash;

public class SplashAD {
}
