/*
 * Relative paths of the remote API, readable anywhere but reassignable only inside this object.
 * The detail path keeps an {id} placeholder.
 */
package id.quabeno.ppdbjabar2019.data.source.remote

object ApiEndPoint {

    var API_REGION = "regions"
        private set
    var API_REGION_ZONATION = "regions/zonation"
        private set

    var API_SEARCH_REGISTRANT = "registrant/search"
        private set
    var API_DETAIL_REGISTRANT = "registrant/detail/{id}"
        private set

    var API_SCHOOL = "school"
        private set
    var API_ZONATION = "zonation"
        private set

}
