package module.laohu.commons.pay.bill99api.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One key/value entry of ExtMap or RifleMap. Fields bind directly, so each entry is written as
 * key and value child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ExtDate {

    /**
     * 参数名
     */
    private String key;
    /**
     * 参数值
     */
    private String value;

    /**
     * The two-argument constructor below means JAXB needs this one declared explicitly.
     */
    public ExtDate() {
    }

    /**
     * No checks are made. A null key or value is stored as given, and its element is then left out
     * when written.
     */
    public ExtDate(String key, String value) {

        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
