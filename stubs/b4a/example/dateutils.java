// Stand-in for B4A's DateUtils library module (not served by any registry): starter only declares it.
package b4a.example;

public class dateutils {
}
