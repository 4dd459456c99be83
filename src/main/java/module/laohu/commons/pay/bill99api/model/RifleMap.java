/*
 * JAXB type for a RifleMap element with the same content as ExtMap: a list of ExtDate entries
 * written as repeated extDate elements without a wrapper.
 */
package module.laohu.commons.pay.bill99api.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "RifleMap")
public class RifleMap {

    private List<ExtDate> extDate;

    public RifleMap() {
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public RifleMap(List<ExtDate> extDate) {

        this.extDate = extDate;
    }

    public List<ExtDate> getExtDate() {
        return extDate;
    }

    public void setExtDate(List<ExtDate> extDate) {
        this.extDate = extDate;
    }
}
