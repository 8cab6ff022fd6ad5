/*
 * Holds a class-shaped SerialDescriptor built once from a SerialDescriptorBuilder. The builder's
 * parallel lists are turned into arrays that are read by element index, and a name-to-index map
 * serves lookups by name. Equality looks only at the serial name, the type parameter descriptors,
 * the element count, and each element descriptor's serial name and kind. Element names,
 * annotations and optional flags never affect it.
 */
package serialization.builder

import H3.M_2
import H3.j_2
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import app.crossfade.HashCodeLambda

class ClassSerialDescriptor(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameterDescriptors: List<SerialDescriptor>,
    builder: SerialDescriptorBuilder,
) : SerialDescriptor, j_2 {

    val elementNameSet: HashSet<String> = builder.elementNames.toHashSet()
    val elementNameArray: Array<out String> = builder.elementNames.toTypedArray()
    val elementDescriptorArray: Array<SerialDescriptor> = M_2.c(builder.elementDescriptors)
    val elementAnnotationArray: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    val elementOptionalArray: BooleanArray = builder.elementOptional.toBooleanArray()
    /**
     * With names [id, title] this gives {id=0, title=1}. The builder rejects duplicate names, so
     * no index is overwritten.
     */
    val elementIndexMap: Map<String, Int> =
        elementNameArray.withIndex().map { it.value to it.index }.toMap()

    // Unknown element names map to -3
    override fun getElementIndex(name: String): Int =
        elementIndexMap[name] ?: -3

    /**
     * The index accessors throw ArrayIndexOutOfBoundsException for an index outside 0 until the
     * builder's element count.
     */
    override fun getElementName(index: Int): String = elementNameArray[index]

    override fun f(): Set<String> = elementNameSet

    override val isNullable: Boolean
        get() = false

    override fun getElementAnnotations(index: Int): List<Annotation> =
        elementAnnotationArray[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor =
        elementDescriptorArray[index]

    override val annotations: List<Annotation>
        get() = emptyList()

    override val isInline: Boolean
        get() = false

    override fun isElementOptional(index: Int): Boolean = elementOptionalArray[index]

    val typeParameterDescriptors: Array<SerialDescriptor> = M_2.c(typeParameterDescriptors)

    override fun equals(other: Any?): Boolean =
        this === other || (
                other is ClassSerialDescriptor &&
                serialName == other.serialName &&
                typeParameterDescriptors.contentEquals(other.typeParameterDescriptors) &&
                elementsCount == other.elementsCount &&
                (0 until elementsCount).all {
                    this.getElementDescriptor(it).serialName == other.getElementDescriptor(it).serialName &&
                            this.getElementDescriptor(it).kind == other.getElementDescriptor(it).kind
                })

    override fun hashCode(): Int = _hashCode

    /**
     * For a descriptor Movie with elements id and title of Int and String, this prints Movie(id:
     * kotlin.Int, title: kotlin.String).
     */
    override fun toString(): String = (0 until elementsCount).joinToString(
        ", ", "$serialName(", ")"
    ) { "${getElementName(it)}: ${getElementDescriptor(it).serialName}" }

    // Computed once on first use
    private val _hashCode: Int by lazy(HashCodeLambda(2, this))
}
