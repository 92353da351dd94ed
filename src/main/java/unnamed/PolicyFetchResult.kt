/*
 * A fetched update policy and the JSON text it was read from, which UpdatePolicyManager caches.
 */
package unnamed

class PolicyFetchResult(val policy: UpdatePolicy, val rawJson: String)
