/*
 * Public, unvalidated string fields with two-letter names; nothing in this type reads or converts
 * them.
 */
package maa.jaltefen.utils.imageengine;

public class GoogleSearchApiResponse {
    public String id;
    public String ow;
    public String oh;
    public String ou;
    public String tu;
    public String ru;
    public String pt;
    public String ity;
}
