/*
 * Wraps the constructor of the message service's create-discussion request: every argument is
 * passed through unchanged and in the same order, with no checks or defaults added, so callers
 * supply complete values themselves.
 */
package com.sybefen.dataimpl.msg.utils;

import com.fs.fsprobuf.ServerProtobuf;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.sybefen.fxdblib.beans.SessionListRec;

import java.util.List;

/**
 * Builds the requests of the host's message service.
 */
public class PBReqArgCreateUtils {

    public static ServerProtobuf.CreateDiscussionSessionArg bulidCreateDiscussionSessionArg(
            List<Integer> employeeIntIds, List<ServerProtobuf.SessionParticipant> participants, String srcData,
            SessionListRec.EnterpriseEnv env, int employeeIntId, String enterpriseName, CrmDiscussType crmDiscussType) {
        return new ServerProtobuf.CreateDiscussionSessionArg(employeeIntIds, participants, srcData, env,
                employeeIntId, enterpriseName, crmDiscussType);
    }
}
