/*
 * Static hooks for network settings; setCollectInfoEnable passes its flag unchanged to
 * InfoCollector.setCollectEnable.
 */
package app.netconfig;

import app.sync.InfoCollector;

public abstract class NetConfig
{
    public static NetProxy getNetProxy()
    {
        return null;
    }

    public static void setNetProxy(NetProxy netProxy)
    {

    }

    //是否允许收集信息
    public static void setCollectInfoEnable(boolean enable)
    {
        InfoCollector.setCollectEnable(enable);
    }
}
