// Stand-in for the B4A runtime's LayoutValues (not served by any registry): the screen a layout variant is for.
package anywheresoftware.b4a.keywords;

/**
 * Empty here; B4A's LayoutValues holds the screen's width, height and scale.
 */
public class LayoutValues {
}
