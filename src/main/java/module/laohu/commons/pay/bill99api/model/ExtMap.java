/*
 * JAXB type for an ExtMap element holding a list of ExtDate entries, each written as its own
 * repeated extDate element with no wrapper.
 */
package module.laohu.commons.pay.bill99api.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ExtMap")
public class ExtMap {

    private List<ExtDate> extDate;

    public ExtMap() {
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public ExtMap(List<ExtDate> extDate) {

        this.extDate = extDate;
    }

    public List<ExtDate> getExtDate() {
        return extDate;
    }

    public void setExtDate(List<ExtDate> extDate) {
        this.extDate = extDate;
    }
}
