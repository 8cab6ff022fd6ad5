/*
 * Sends a welfare record by id through apis, swallowing anything thrown.
 */
package auth

suspend fun AuthManager.recordTask(recordId: String) {
    try { apis.welfareRecord(recordId) } catch (e: Throwable) {}
}
