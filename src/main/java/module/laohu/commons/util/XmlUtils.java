package module.laohu.commons.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML 与对象互转的工具（JAXB）
 *
 */
public class XmlUtils {
    protected static final Logger logger = LoggerFactory.getLogger(XmlUtils.class);

    /**
     * JAXBContext is thread-safe and costly to build, so one is kept per class.
     */
    private static final Map<Class<?>, JAXBContext> contexts = new ConcurrentHashMap<Class<?>, JAXBContext>();

    /**
     * Writes the object as UTF-8 XML. A failed write is logged and gives null.
     */
    public static String toXmlString(Object obj) {
        try {
            // A null obj throws NullPointerException here; only JAXBException is caught and turned
            // into null.
            Marshaller marshaller = getContext(obj.getClass()).createMarshaller();
            // Writing to a Writer, this only sets the encoding named in the XML declaration.
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            marshaller.marshal(obj, writer);
            return writer.toString();
        } catch (JAXBException e) {
            logger.error("[XmlUtils] toXmlString error: ", e);
            return null;
        }
    }

    /**
     * Blank input or a failed parse gives null; the failure is logged.
     */
    public static <T> T toObject(String xml, Class<T> clazz) {
        if (StringUtils.isBlank(xml)) {
            return null;
        }
        try {
            // A root element bound to another class makes cast throw; that is caught below and
            // also gives null.
            return clazz.cast(getContext(clazz).createUnmarshaller().unmarshal(new StringReader(xml)));
        } catch (Exception e) {
            logger.error("[XmlUtils] toObject error: ", e);
            return null;
        }
    }

    private static JAXBContext getContext(Class<?> clazz) throws JAXBException {
        // Get and put are not atomic: two threads missing together may each build a context, and
        // the later put replaces the earlier. Either context works.
        JAXBContext context = contexts.get(clazz);
        if (context == null) {
            // If this throws, nothing is cached, so the next call tries again.
            context = JAXBContext.newInstance(clazz);
            contexts.put(clazz, context);
        }
        return context;
    }
}
