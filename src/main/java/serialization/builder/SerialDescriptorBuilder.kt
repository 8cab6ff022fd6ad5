/*
 * Collects class elements in parallel lists that stay aligned by index, adding one entry to each
 * list per element, for ClassSerialDescriptor to read.
 */
package serialization.builder

import kotlinx.serialization.descriptors.SerialDescriptor

class SerialDescriptorBuilder(val serialName: String) {
    val elementNames = ArrayList<String>()
    val elementNameSet = HashSet<String>()
    val elementDescriptors = ArrayList<SerialDescriptor>()
    val elementAnnotations = ArrayList<List<Annotation>>()
    val elementOptional = ArrayList<Boolean>()

    fun addElement(name: String, descriptor: SerialDescriptor) {
        val annotations = emptyList<Annotation>()
        // The duplicate check runs before any append, so a rejected name throws
        // IllegalArgumentException and leaves every list unchanged.
        require(elementNameSet.add(name)) { "Element with name '$name' is already registered in $serialName"
          }
        this.elementNames.add(name)
        this.elementDescriptors.add(descriptor)
        this.elementAnnotations.add(annotations)
        this.elementOptional.add(false)
    }
}
