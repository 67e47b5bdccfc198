// Stand-in for B4A's XUI Views utilities module (not served by any registry): starter only declares it.
package com.prilaza.englishstarter;

public class xuiviewsutils {
}
