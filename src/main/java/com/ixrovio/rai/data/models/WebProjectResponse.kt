/*
 * Wraps exactly one required WebProject under the single field project.
 */
package com.ixrovio.rai.data.models

data class WebProjectResponse(val project: WebProject)
