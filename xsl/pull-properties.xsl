<?xml version="1.0" encoding="UTF-8"?>
<!-- Writes one name=value line for each <property name="name">value</property> of data.xml. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text"/>

	<xsl:template match="/">
		<xsl:for-each select="//property">
			<xsl:value-of select="concat(@name, '=', ., '&#10;')"/>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
