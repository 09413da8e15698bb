/*
 * Hooks user-action logging into a web view passed in as a plain Object, calling its methods by
 * name through ReflectionUtil, so no web view type is needed at compile time.
 * addJavascriptInterfaceTo exposes a NavigationRecorder to page scripts as "logs", and
 * evaluateScript runs JS_SCRIPT in the page. The script's handlers report each action as a text
 * line through logs.d, which depends on that interface being present.
 */
package com.tencent.mtt.log.plugin.useraction;

import android.webkit.ValueCallback;

public class WebActionListener {
	
	public static final String TAG = "LOGSDK_WebActionListener";
	
    // Injected into web pages; reports touches, clicks, drags and text input through the "logs" interface.
    public static final String JS_SCRIPT = " function getElementText(ele) {     var text = '';     if (ele != null) {         text = ele.textContent;         if (text != null) {             text = text.trim();         }         if (text == '' || text == null || text == undefined) {             text = ele.value;         }         if (text != null) {             text = text.trim();         }         if (text == '' || text == null || text == undefined) {             text = ele.placeholder;         }         if (text != null) {             text = text.trim();         }         if (text == '' || text == null || text == undefined) {             text = ele.alt;         }         if (text != null) {             text = text.trim();         }         if (text == '' || text == null || text == undefined) {             text = ele.title;         }         if (text != null) {             text = text.trim();         }         if (text != null && text.length > 100) {            text = text.substring(0, 100);         }     }        if (text == '' || text == null || text == undefined) {         text = 'null';     }     return text; }  function getElementInfo(ele) {     var text = '';     if (ele != null) {         text = ele.outerHTML;         if (text != null && text.length > 100) {           text = text.substring(0, 100);         }     }     return text; }  function recordDrag(direction, ele) {     var distance = (document.body.scrollTop + document.body.clientHeight)/document.body.scrollHeight;     var distanceStr = (distance * 100) + '';     if (distanceStr.length > 2) {       distanceStr = distanceStr.substring(0, 2);     }     var msg = '[drag] (' + direction + ',' + distanceStr + '%) \"' + getElementText(ele)+ '\"@' + getElementInfo(ele);     logs.d(msg); }  function recordClick(e) {     var text = getElementText(e.target, 0);     if (e.target.type && (String(e.target.type).toUpperCase() == 'RADIO' || String(e.target.type).toUpperCase() == 'CHECKBOX')) {         if (e.target.checked) {             logs.d('[check] () \"' + text + '\"@' + getElementInfo(e.target));         } else {             logs.d('[uncheck] () \"' + text + '\"@' + getElementInfo(e.target));         }     } else {         logs.d('[click] () \"' + text + '\"@' + getElementInfo(e.target));     } }  function recordInput(e) {   if (String(e.target.type).toUpperCase() != 'PASSWORD') {       var text = getElementText(e.target);       logs.d('[setText] (' + text + ') \"' + e.target.placeholder + '\"@' + getElementInfo(e.target));   } }  var startElement; var startX; var startY;  function touch(event) {     var event = event || window.event;     switch (event.type) {     case 'touchstart':         startX = event.touches[0].clientX;         startY = event.touches[0].clientY;         startElement = event.target;         break;     case 'touchend':         var endX = event.changedTouches[0].clientX;         var endY = event.changedTouches[0].clientY;         var endElement = event.target;         var diffX = endX - startX;         var diffY = endY - startY;         if (diffY < 0) {             diffY = 0 - diffY;         }         if (diffX < 0) {             diffX = 0 - diffX;         }         var diffYPercent = diffY / window.screen.height;         var diffXPercent = diffX / window.screen.width;         if (diffXPercent < 0.1 && diffYPercent < 0.1 && startElement != null && startElement == endElement) {             recordClick(event);         } else if (diffYPercent > 0.1) {             var direction = 'up';             if (endY > startY) {                 direction = 'down';             }             recordDrag(direction, endElement);         }         break;     } }  for (var key in document.all) {     try {         var element = document.all[key];         if (element.tagName == 'INPUT') {             element.addEventListener('input',             function(e) {                recordInput(e);             });         }         element.addEventListener('touchstart', touch, false);         element.addEventListener('touchend', touch, false);     } catch(ignored) {} }";
	
    /**
     * A null view is ignored. Inside the script, element text falls back through textContent,
     * value, placeholder, alt and title, each trimmed, is cut to 100 characters, and becomes
     * 'null' when nothing is found; outerHTML is also cut to 100 characters. Password inputs log
     * no setText line.
     */
    public static void addJavascriptInterfaceTo(final Object webView) {
		if (webView != null) {
			ReflectionUtil.invokeMethod(webView, "addJavascriptInterface", 
					new Object[] { new NavigationRecorder(null), "logs" }, 
					new Class<?>[] { Object.class, String.class });
		}
	}
	
	/**
	 * The result is discarded through a null ValueCallback. The script adds touch handlers to
	 * every element in document.all, and an input handler to INPUT elements. A touch that moves
	 * less than 10% of the screen width and height and ends on its start element logs a click, or
	 * check or uncheck for radios and checkboxes. A vertical move over 10% logs a drag up or down
	 * with the scroll position as a percentage cut to two characters: a ratio of 0.5 gives "50".
	 */
	public static void evaluateScript(final Object webView) {
		if (webView != null) {
			ReflectionUtil.invokeMethod(webView, "evaluateJavascript", 
					new Object[] { JS_SCRIPT, null }, new Class<?>[] { String.class, ValueCallback.class });
		}
	}
}
