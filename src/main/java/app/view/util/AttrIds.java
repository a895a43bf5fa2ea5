/*
 * Fixed attribute resource ids, grouped into named static int arrays. The arrays are public and
 * can be changed, so a write to one affects every user.
 */
package app.view.util;

public final class AttrIds {
	public static final int[] fontAttrs = new int[]{2130968679};
	public static final int[] sizeAttrs = new int[]{2130969631};
	public static final int[] colorAttrs = new int[]{2130969065, 2130969531};
	public static final int[] paddingAttrs = new int[]{2130969072, 2130969102,
		2130969135, 2130969309};
	public static final int[] shapeAttrs = new int[]{2130968700, 2130968701,
		2130968702};
	public static final int[] tintAttrs = new int[]{2130968771};
	public static final int[] alignAttrs = new int[]{2130969639};
}
