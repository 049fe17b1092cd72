/*
 * Groups empty nested classes, one per area such as login, channel, IM, report and network, each
 * declaring no members in this code.
 */
package com.tencent.lcs.module;

public class LcsConst
{
    public class Login
    {
    }

    public class Channel
    {
    }

    public class IM
    {
        public class ERR_TYPE
        {
        }
    }

    public class Report
    {
    }

    public class Csc
    {
    }

    public class Network
    {
    }

    public class IPCEvent
    {
    }

    public class IPCActivityLifeCycle
    {
    }

    public class Misc
    {
    }

    public class LoginHistory
    {
    }

    public class StartNowProcess
    {
    }

}
