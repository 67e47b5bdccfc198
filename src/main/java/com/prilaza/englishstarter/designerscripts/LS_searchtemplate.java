/*
 * Runs a layout's general designer script: it sets the builder's scale rate to 0.3 and only then
 * asks the builder to scale the views held in the given map.
 */
package com.prilaza.englishstarter.designerscripts;

import java.util.Map;

public class LS_searchtemplate {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _view, anywheresoftware.b4a.keywords.LayoutValues _lv, Map _mostcurrent, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _guimap, int _width, int _height, float _scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_guimap);
return;
}
}
