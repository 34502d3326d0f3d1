/*
 * Paired callbacks reporting a success flag and message for adding or deleting a record.
 */
package co.cyrevex.delivery.Interfaces;

public interface HealthRecordInterface {
    void recordAdded(boolean success, String response);
    void recordDeleted(boolean success, String response);
}
