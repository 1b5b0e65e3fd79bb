/*
 * Int identifiers for the network security config and the provider paths XML.
 */
package photogrid.photocollagemaker.photoeditor.squarepic;

public final class R$xml {
    public static int network_security_config = 2131951619;
    public static int xml_provider_paths = 2131951621;
}
