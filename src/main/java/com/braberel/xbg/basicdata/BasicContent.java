/*
 * Empty serializable type with a fixed serial version and no fields.
 */
package com.braberel.xbg.basicdata;

import java.io.Serializable;

public class BasicContent implements Serializable{
	private static final long serialVersionUID = 1l;
}
