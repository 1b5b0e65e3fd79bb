/*
 * Declares an empty abstract class with no fields, constructors or methods of its own.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

public abstract class AbstractEffectHolder {
}
