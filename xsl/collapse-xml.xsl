<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies the site's XML, putting the content of $base/NAME.xml, itself collapsed, in place of each <include file="NAME.xml"/>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:param name="base"/>

	<xsl:template match="include">
		<xsl:apply-templates select="document(concat($base, '/', @file))/node()"/>
	</xsl:template>

	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>
</xsl:stylesheet>
