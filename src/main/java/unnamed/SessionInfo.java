package unnamed;

/**
 * Holds one session's identifiers, index, event timestamp, data-collection status, and
 * installation id and authentication token, and compares, hashes and prints them field by field.
 * The text form lists every field by name in declaration order. The fields are final and are set
 * only by the constructor.
 */
public final class SessionInfo {
   public final String sessionId;
   public final String firstSessionId;
   public final int sessionIndex;
   public final long eventTimestampUs;
   public final DataCollectionStatus dataCollectionStatus;
   public final String firebaseInstallationId;
   public final String firebaseAuthenticationToken;

   public SessionInfo(String sessionId, String firstSessionId, int sessionIndex, long eventTimestampUs, DataCollectionStatus dataCollectionStatus, String firebaseInstallationId, String firebaseAuthenticationToken) {
      this.sessionId = sessionId;
      this.firstSessionId = firstSessionId;
      this.sessionIndex = sessionIndex;
      this.eventTimestampUs = eventTimestampUs;
      this.dataCollectionStatus = dataCollectionStatus;
      this.firebaseInstallationId = firebaseInstallationId;
      this.firebaseAuthenticationToken = firebaseAuthenticationToken;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SessionInfo)) {
         return false;
      } else if (!Intrinsics.areEqual(sessionId, ((SessionInfo)other).sessionId)) {
         return false;
      } else if (!Intrinsics.areEqual(firstSessionId, ((SessionInfo)other).firstSessionId)) {
         return false;
      } else if (sessionIndex != ((SessionInfo)other).sessionIndex) {
         return false;
      } else if (eventTimestampUs != ((SessionInfo)other).eventTimestampUs) {
         return false;
      } else if (!dataCollectionStatus.equals(((SessionInfo)other).dataCollectionStatus)) {
         return false;
      } else if (!firebaseInstallationId.equals(((SessionInfo)other).firebaseInstallationId)) {
         return false;
      } else {
         return Intrinsics.areEqual(firebaseAuthenticationToken, ((SessionInfo)other).firebaseAuthenticationToken);
      }
   }

   @Override
   public final int hashCode() {
      // sessionId.hashCode() is called directly, so hashing needs sessionId to be non-null even
      // though equals accepts null. Each step multiplies the running result by 31 before adding
      // the next field.
      int result = DataClassSupport.hashWithString(sessionId.hashCode() * 31, 31, firstSessionId);
      result = HashSupport.hashWithInt(sessionIndex, result, 31);
      result = HashSupport.hashWithLong(eventTimestampUs, result, 31);
      result = DataClassSupport.hashWithString((dataCollectionStatus.hashCode() + result) * 31, 31, firebaseInstallationId);
      // The token is also dereferenced here, so hashing needs a non-null token as well.
      return firebaseAuthenticationToken.hashCode() + result;
   }

   @Override
   public final String toString() {
      // The token and the closing parenthesis are appended through appendAndClose, not through
      // append.
      return DataClassSupport.appendAndClose(new StringBuilder("SessionInfo(sessionId=").append(sessionId).append(", firstSessionId=").append(firstSessionId)
              .append(", sessionIndex=").append(sessionIndex).append(", eventTimestampUs=").append(eventTimestampUs)
              .append(", dataCollectionStatus=").append(dataCollectionStatus).append(", firebaseInstallationId=").append(firebaseInstallationId)
              .append(", firebaseAuthenticationToken="), firebaseAuthenticationToken, ')');
   }
}
