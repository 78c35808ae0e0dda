// Stand-in for the GDT ad service's banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
