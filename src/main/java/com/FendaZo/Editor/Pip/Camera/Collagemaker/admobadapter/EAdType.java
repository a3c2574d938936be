/*
 * Names the two native ad kinds: app-install and content.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.admobadapter;

public enum  EAdType {ADVANCED_INSTALLAPP,ADVANCED_CONTENT}
