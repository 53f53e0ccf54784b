/*
 * Holds one registrant's full record as an immutable value, with choices, document, combination
 * and exam data kept in nested types.
 */
package id.quabeno.ppdbjabar2019.data.model

import id.quabeno.ppdbjabar2019.data.OptionModel

import java.io.Serializable

/**
 * Being a data class, equality, hashing, copy and toString use all the constructor properties
 * listed here. Every property is non-null, so whatever builds an instance must supply each value.
 * Java serialization also writes the nested values, so the classes behind those fields must be
 * serializable too, or writing throws NotSerializableException.
 */
data class RegistrantModel(
    val __v: Int,
    val _id: String,
    val address: String,
    val address_city: String,
    val address_district: String,
    val address_province: String,
    val address_rt: String,
    val address_rw: String,
    val address_subdistrict: String,
    val age: Int,
    val birth_date: String,
    val birth_place: String,
    val butawarna: Int,
    val code: String,
    val code_registrant: Int,
    val code_school: String,
    val code_type: Int,
    val document: Document,
    val coordinate_lat: String,
    val coordinate_lng: String,
    val createdAt: String,
    val edit_by: String,
    val first_choice: OptionModel,
    val first_choice_school: String,
    val gender: String,
    val kombinasi: Kombinasi,
    val name: String,
    val nhun: Nhun,
    val nik: String,
    val nisn: String,
    val regis_by: String,
    val saba: String,
    val school: String,
    val school_level: String,
    val score_range1: String,
    val score_range2: String,
    val score_range3: String,
    val second_choice: OptionModel,
    val second_choice_school: String,
    val status: String,
    val status_accept: Int,
    val tes_kesehatan: Int,
    val third_choice: OptionModel,
    val third_choice_school: String,
    val type: String,
    val un: String,
    val un_type: String,
    val un_year: String,
    val updatedAt: String
) : Serializable
