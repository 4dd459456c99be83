/*
 * Classifies HTTP requests by substrings of their User-Agent header. One method checks a fixed
 * mobile keyword list after excluding agents that mention Windows NT or Macintosh; the other
 * checks a list supplied by the caller. Matching is plain case-sensitive substring search. Both
 * methods catch every Throwable, print it and return a fixed fallback.
 */
package module.laohu.commons.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 处理User Agent 的工具
 *
 */
@SuppressWarnings("all")
public class UserAgentUtil {

    /**
     * 自行解析User-Agent字段中的信息，判断是否为移动设备的请求
     *
     * @param request 请求
     * @return true表明为移动设备请求(User-Agent为空或解析出错时也为true)，否则为false
     */
    public static Boolean isMobileRequest (HttpServletRequest request) {
        try {
            Boolean flag = false;
            String agent = request.getHeader("User-Agent");

            // A missing or empty header counts as mobile. A header of only spaces is not empty, so
            // it goes on to the keyword checks.
            if (StringUtils.isEmpty(agent)) {
                return true;
            }

            String[] keywords = {
                    "Android",
                    "iPhone",
                    "iPod",
                    "iPad",
                    "Windows Phone",
                    "MQQBrowser"
            };
            // 排除 Windows 桌面系统
            if (!agent.contains("Windows NT")
                    || (agent.contains("Windows NT") && agent.contains("compatible; MSIE 9.0;"))) {
                // 排除 苹果桌面系统
                if (!agent.contains("Windows NT") && !agent.contains("Macintosh")) {
                    // The loop runs only for agents that contain neither Windows NT nor Macintosh.
                    // An agent containing both iPad and Macintosh therefore returns false, while
                    // one containing iPhone and no Macintosh returns true.
                    for (String item : keywords) {
                        if (agent.contains(item)) {
                            flag = true;
                            break;
                        }
                    }

                }
            }
            return flag;
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, such as a null request, is reported as a mobile request.
            return true;
        }
    }

    /**
     * 根据特征串来判断是否是某种类型的请求
     *
     * @param request 请求
     * @param searchStr 标志字符串数组
     * @return 是返回true,除非全部标志串不匹配，返回false
     */
    public static boolean contains (HttpServletRequest request, String[] searchStr) {
        // A null or empty keyword list counts as a match without reading the header.
        if (searchStr == null || searchStr.length <= 0) return true;
        boolean result = false;
        try {
            String agent = request.getHeader("User-Agent");
            // A missing or whitespace-only header never matches.
            if (StringUtils.isBlank(agent)) {
                return result;
            }
            for (String item: searchStr) {
                if (agent.contains(item)) {
                    result = true;
                    break;
                }
            }
        } catch (Throwable e) {
            // Errors such as a null request, or a null keyword reached before any match, are
            // printed, and the method returns false.
            e.printStackTrace();
        }
        return result;
    }
}
