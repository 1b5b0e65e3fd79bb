/*
 * XML resource ID; Resources.getXml turns it into an XmlResourceParser.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon;

public final class R$xml {
    public static int remote_config_defaults = 2131951620;
}
