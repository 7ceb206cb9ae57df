/*
 * Immutable request values for the host's message service. A SessionParticipant can only be made
 * through its Builder, which holds a mutable id until build() copies it into a new participant. A
 * CreateDiscussionSessionArg keeps the values given to its constructor: the employee ids, the
 * participants, the source data, the enterprise environment and name, the acting employee and the
 * discussion type. Both types exist to carry these values and to print them with toString.
 */
package com.fs.fsprobuf;

import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.sybefen.fxdblib.beans.SessionListRec;

import java.util.List;

/**
 * Messages of the host's message service.
 */
public class ServerProtobuf {

    public static class SessionParticipant {

        private final int mParticipantId;

        /**
         * Private, so the Builder is the only way to get an instance.
         */
        private SessionParticipant(int participantId) {
            mParticipantId = participantId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public String toString() {
            // Only the bare id, so a list of participants 42 and 7 prints as "[42, 7]".
            return String.valueOf(mParticipantId);
        }

        public static class Builder {

            /**
             * Stays 0 when setParticipantId is never called before build().
             */
            private int mParticipantId;

            public Builder setParticipantId(int participantId) {
                mParticipantId = participantId;
                // Returns the same builder so calls can be chained into build().
                return this;
            }

            public SessionParticipant build() {
                return new SessionParticipant(mParticipantId);
            }
        }
    }

    public static class CreateDiscussionSessionArg {

        private final List<Integer> mEmployeeIntIds;
        private final List<SessionParticipant> mParticipants;
        private final String mSrcData;
        private final SessionListRec.EnterpriseEnv mEnv;
        private final int mEmployeeIntId;
        private final String mEnterpriseName;
        private final CrmDiscussType mCrmDiscussType;

        public CreateDiscussionSessionArg(List<Integer> employeeIntIds, List<SessionParticipant> participants,
                                          String srcData, SessionListRec.EnterpriseEnv env, int employeeIntId,
                                          String enterpriseName, CrmDiscussType crmDiscussType) {
            // The lists are kept as the caller's references, so later changes to them show in this
            // argument and in its toString.
            mEmployeeIntIds = employeeIntIds;
            mParticipants = participants;
            mSrcData = srcData;
            mEnv = env;
            mEmployeeIntId = employeeIntId;
            mEnterpriseName = enterpriseName;
            mCrmDiscussType = crmDiscussType;
        }

        @Override
        public String toString() {
            // Participants print through SessionParticipant.toString, i.e. as bare ids, and a null
            // field prints as "null".
            return "CreateDiscussionSessionArg{employees=" + mEmployeeIntIds + ", participants=" + mParticipants
                    + ", srcData=" + mSrcData + ", env=" + mEnv + ", employee=" + mEmployeeIntId
                    + ", enterprise=" + mEnterpriseName + ", crmDiscussType=" + mCrmDiscussType + "}";
        }
    }
}
