/*
 * Payment channels, each carrying the string returned by getValue: "wx" or "alipay".
 */
package xyz.norrenix.globalbuy.commom;

public enum PayType {
    PAY_WX("wx"), PAY_ALIPAY("alipay");

    private String value;

    PayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
