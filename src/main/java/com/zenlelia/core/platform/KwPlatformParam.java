/*
 * Carries a platform message, result and score. parse appends m_msg's semicolon-separated parts to
 * m_arrayMsg.
 */
package com.zenlelia.core.platform;

import com.badlogic.gdx.utils.Array;

public class KwPlatformParam {
    public String m_msg;
    public String m_result;
    public int m_score = 0;

    public Array<String> m_arrayMsg = new Array<String>();
    
    public void parse() {
        m_arrayMsg.addAll(m_msg.split(";"));
    }

}
