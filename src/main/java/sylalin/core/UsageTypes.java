package sylalin.core;

/**
* Internal interface.
* A set of values defined like enums, to indicate usage types in the SylaLin scene.
*/
public interface UsageTypes {

	/**
	 * ANY is zero; the other codes run densely from 1 to 27, so a new type needs an unused number
	 * to stay distinct.
	 */
	short ANY = 0;
	short APPEARANCE_NODE = 1;
	short COLOR = 2;
	short COLOR_NODE = 3;
	short COORDINATE_NODE = 4;
	short COLOR_ARRAY = 5;
	short COORD3 = 6;
	short COORD3_ARRAY = 7;
	short DIRECTION = 8;
	short FIELD_OF_VIEW = 9;
	short GEOMETRY_NODE = 10;
	short INDEX_ARRAY = 11;
	short LINE_INDEX_ARRAY = 12;
	short MATERIAL_NODE = 13;
	short NON_NEGATIVE_DOUBLE = 14;
	short NON_NEGATIVE_FLOAT = 15;
	short NON_NEGATIVE_INT = 16;
	short NON_NEGATIVE_INT_ARRAY = 17;
	short NORMALIZED_FLOAT = 18;
	short NORMALIZED_FLOAT_ARRAY = 19;
	short POSITIVE_FLOAT_ARRAY = 20;
	short ROTATION = 21;
	short ROTATION_ARRAY = 22;
	short SCALE3 = 23;
	short TEXTURE_NODE = 24;
	short TEXTURE_COORDINATE_NODE = 25;
	short TEX_COORD_ARRAY = 26;
	short URL_ARRAY = 27;

}
